package app.http.flow

import ce.b0_2
import ce.f0_2
import vc.e_2
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class FlowCallAdapterFactory(ignored: Int) : ce.c.a_2() {

    override fun a(returnType: Type, annotations: Array<Annotation>, retrofit: b0_2): ce.c<*, *>? {
        val rawType = f0_2.f(returnType)
        if (rawType != e_2::class.java) return null

        val flowType = f0_2.e(0, returnType as ParameterizedType)
        return FlowCallAdapter<Any>(flowType)
    }

}
