/*
 * An empty view model that adds nothing to BaseViewModel.
 */
package com.raltetix.modulehome.viewmodel

import com.raltetix.core.base.BaseViewModel

class SettingViewModel : BaseViewModel()
