/*
 * Base activity whose onCreate inflates the binding a subclass supplies, makes its root the
 * content view, then calls initView before initData.
 */
package com.blizzard.tool.base.activity

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater

import androidx.viewbinding.ViewBinding

abstract class AbstractActivity<VB : ViewBinding> : Activity() {

    /**
     * Assigned only in onCreate, so reading it before then throws.
     */
    lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding(layoutInflater)
        setContentView(binding.root)
        initView()
        initData()
    }

    abstract fun inflateBinding(inflater: LayoutInflater): VB

    abstract fun initView()

    abstract fun initData()
}
