package events

/** Posted on the app bus when the Create tab is shown (the main screen then hides the tab's badge). */
class CreateTabShownEvent

/** Posted by a create form when its inputs become valid or invalid: the host enables its Create button. */
class CreateEnabledEvent(val enabled: Boolean)
