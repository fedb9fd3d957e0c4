/*
 * A title-bar view that inflates ay_actionbar into itself while it is being built. It caches the
 * child views in fields and passes the bar container to adjustLayout. Setters return this so calls
 * can be chained. The back listener is attached to the view with id v, not to vUp, and vUp is only
 * enabled or disabled. Getters expose the cached views so callers can change them directly.
 */
package com.torrato.shuanyrhc.about_cocos.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.base.helper.adjustLayout
import com.android.base.helper.ensureView
import com.torrato.shuanyrhc.R

/**
 * 标题栏
 */
class ActionBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
   //标题栏view
    private var rootView: View? = null
    //标题栏点击
    private var clickView: View? = null

    private var constraintLayout : ConstraintLayout? = null
    //返回
    private var vUp: TextView? = null
    //关闭
    var tvColse: TextView? = null
    //更多
    private var vMore: TextView? = null
    //标题
    private var vTitle: TextView? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        //加载标题栏布局
        rootView = LayoutInflater.from(context).inflate(R.layout.ay_actionbar, this)
        //返回按钮
        vUp = findView(R.id.vUp)
        //标题栏内容view
        clickView = findView(R.id.v)
        //图片
        val vMenu = findView<ImageView>(R.id.vMenu)
        //更多
        vMore = findView(R.id.vMore)
        //内容标题
        vTitle = findView(R.id.vTitle)
        //关闭
        tvColse = findView(R.id.tv_close)
        //标题栏
        constraintLayout = findView(R.id.ll_action_bar)
        adjustLayout(constraintLayout)

    }

    /**
     * Returns null if rootView is unset or the id is not found. The caller chooses V, and a wrong
     * type fails only where the result is used.
     */
    fun <V : View> findView(id: Int): V? {
        return rootView?.findViewById<V>(id)
    }

    /**
     * 点击返回按钮和返回事件
     */
    fun setOnLeftClickListener(listener: View.OnClickListener?): ActionBarView {
        // vUp is enabled exactly when a listener is given. Passing null disables vUp and also
        // clears the click handler on clickView.
        ensureView(vUp)?.isEnabled = listener != null
        clickView?.setOnClickListener(listener)
        return this
    }

    /**
     * 标题
     */
    fun setTitle(title: String?): ActionBarView {
        vTitle?.text = title
        return this
    }

    /**
     * 设置图片
     */
    fun setUpIcon(resId: Int): ActionBarView {
        // The drawable is placed on the left side of vUp; a 0 for the other sides means no
        // drawable there.
        vUp?.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
        return this
    }

    fun getTvColse1(): TextView? = tvColse

    fun getvMore(): TextView? = vMore

    fun getvTitle(): TextView? = vTitle

    fun getvUp(): TextView? = vUp


}
