/*
 * Fragment counterpart of BaseMVVMActivity: onCreateView builds the view model and the binding,
 * sets BR.viewModel and the subclass variables, and returns the binding's root.
 */
package com.raltetix.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.raltetix.core.BR

abstract class BaseMVVMFragment<VM : BaseViewModel> : Fragment() {

    lateinit var viewModel: VM

    abstract fun getLayoutResource(): Int

    abstract fun getViewModelClass(): Class<VM>

    /** 布局变量：BR id 到取值 */
    abstract fun getBindingParams(): Map<Int, Any>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to this fragment, so a view rebuilt after a return from the back stack reuses the
        // same view model.
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, getLayoutResource(), container, false)
        // The view's lifecycle, not the fragment's, so LiveData observers stop when the view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setVariable(BR.viewModel, viewModel)
        for ((id, value) in getBindingParams()) {
            binding.setVariable(id, value)
        }
        return binding.root
    }
}
