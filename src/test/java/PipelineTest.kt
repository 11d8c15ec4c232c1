import org.robolectric.RuntimeEnvironment
import com.sigmaplay.qrreader.barcodescanner.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PipelineTest {
    @Test
    fun readsAppResources() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("QR Scanner", app.getString(R.string.app_name))
    }
}
