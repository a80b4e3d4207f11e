/*
 * Activity base that creates its view model, inflates a data binding layout and binds the view
 * model plus the subclass variables in onCreate; the shared GlobalViewModel comes from the
 * application instead.
 */
package com.raltetix.core.base

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.raltetix.core.BR
import com.raltetix.core.app.BaseApplication

abstract class BaseMVVMActivity<VM : BaseViewModel> : BaseActivity() {

    lateinit var viewModel: VM

    /**
     * Scoped to the application's ViewModelStore, so every activity gets the same instance, which
     * outlives them.
     */
    val globalViewModel: GlobalViewModel by lazy {
        ViewModelProvider(application as BaseApplication).get(GlobalViewModel::class.java)
    }

    abstract fun getLayoutResource(): Int

    abstract fun getViewModelClass(): Class<VM>

    /** 布局变量：BR id 到取值 */
    abstract fun getBindingParams(): Map<Int, Any>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        val binding = DataBindingUtil.setContentView<ViewDataBinding>(this, getLayoutResource())
        binding.lifecycleOwner = this
        binding.setVariable(BR.viewModel, viewModel)
        // Applied after BR.viewModel, so a param with that id replaces it; setVariable ignores an
        // id the layout does not declare.
        for ((id, value) in getBindingParams()) {
            binding.setVariable(id, value)
        }
    }
}
