package com.cylalor.explore.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * The explore module's detail page; its subclass WorkoutLinkActivity sets up the window on top.
 */
open class DetailWebActivity : AppCompatActivity()
