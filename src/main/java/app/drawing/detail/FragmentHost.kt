package app.drawing.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The page's host screen, as the works list reads it. */
internal val Fragment.baseActivity: FragmentActivity? get() = activity
