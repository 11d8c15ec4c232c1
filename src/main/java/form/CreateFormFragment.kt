package form

/** The create form's base under the name the form hosts use. */
typealias CreateFormFragment = app.ui.create.BaseCreateFragment
