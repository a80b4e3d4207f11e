/*
 * Base for view models that can also observe a lifecycle; it adds no members.
 */
package com.raltetix.core.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel(), DefaultLifecycleObserver
