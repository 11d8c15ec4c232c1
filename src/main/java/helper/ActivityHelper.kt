package helper

import androidx.appcompat.app.AppCompatActivity

/** Holds the activity that a finished task continues in. */
class ActivityHelper(val activity: AppCompatActivity)
