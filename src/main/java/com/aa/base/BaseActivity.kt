package com.aa.base

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

/** Any of the app's activities, as the privacy popup takes it. */
typealias AActivity = BaseActivity<*>

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    lateinit var binding: VB

    val mContext: Context get() = this
    val mActivity: BaseActivity<VB> get() = this

    abstract fun inflateBinding(): VB

    abstract fun setupView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding()
        setContentView(binding.root)
        setupView(savedInstanceState)
    }

    fun setStatusBarColorRes(colorRes: Int) {
        window.statusBarColor = ContextCompat.getColor(this, colorRes)
    }

    fun setLightStatusBar(light: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = window.decorView
        decor.systemUiVisibility = if (light) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** Dims the whole window: 1 is opaque, lower values let what is behind show through. */
    fun setBackgroundAlpha(alpha: Float) {
        val params = window.attributes
        params.alpha = alpha
        window.attributes = params
    }

    fun hasPermissions(permissions: Array<String>): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    fun hasStoragePermission(): Boolean =
        hasPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))

    /**
     * Runs granted at once when every permission is already held. Otherwise the system is asked
     * with requestCode, and its answer reaches onRequestPermissionsResult. The platform call takes
     * the whole int (ActivityCompat's takes 16 bits); below API 23 permissions are held from install.
     */
    fun requestStoragePermissions(permissions: Array<String>, requestCode: Int, granted: () -> Unit) {
        if (hasPermissions(permissions)) {
            granted()
        } else {
            requestPermissions(permissions, requestCode)
        }
    }
}
