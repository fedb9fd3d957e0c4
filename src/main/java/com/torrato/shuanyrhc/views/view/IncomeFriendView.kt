/*
 * Shows up to three avatar images in a layout inflated into this FrameLayout. setDatas maps list
 * position 0, 1 and 2 to the first, second and third avatar view and loads each image with
 * ImageLoader. It falls back to ic_default if the load fails.
 */
package com.torrato.shuanyrhc.views.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.android.base.helper.inflateLayout
import com.android.base.helper.show
import com.android.base.view.RadiusImageView
import com.torrato.shuanyrhc.R
import com.torrato.shuanyrhc.remote.model.VmApprenticeIndex
import imageloader.ImageLoader
import util.CollectionUtils

/**
 * 展示前三个徒弟头像
 */
class IncomeFriendView @JvmOverloads constructor(context: Context,
                     attributeSet: AttributeSet? = null,
                     defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr){
    private val contentView: View
    private val firstAvatar: RadiusImageView
    private val secondAvatar: RadiusImageView
    private val thirdAvatar: RadiusImageView

    init {
        contentView = inflateLayout(R.layout.item_income_friend, this)
        firstAvatar = contentView.findViewById(R.id.aii_avatar_oued)
        secondAvatar = contentView.findViewById(R.id.aii_avatar_twoed)
        thirdAvatar = contentView.findViewById(R.id.aii_avatar_threed)

    }

    /**
     * Works by position, not by count of valid items. For [a, null, c], the first and third
     * avatars are filled and the second is left as it was. A skipped entry does not move later
     * entries forward. An empty list changes nothing, and nothing here ever hides an avatar shown
     * by an earlier call.
     */
    fun setDatas(list: List<VmApprenticeIndex?>) {
        if(CollectionUtils.isNotEmpty(list)){
            val size = list.size
            for(index in 0 until size){
                // Entries past index 2 are ignored, because there are only three avatar slots.
                if(index>2)  break
                val item = list.get(index)
                // An entry that is null or has no prenticeImg is skipped without calling show().
                if (item?.prenticeImg == null) continue
                when (index) {
                    0 -> {
                        firstAvatar.show()
                        ImageLoader.with(context).load(item.prenticeImg).error(R.drawable.ic_default).into(firstAvatar)
                    }
                    1 -> {
                        secondAvatar.show()
                        ImageLoader.with(context).load(item.prenticeImg).error(R.drawable.ic_default).into(secondAvatar)
                    }
                    2 -> {
                        thirdAvatar.show()
                        ImageLoader.with(context).load(item.prenticeImg).error(R.drawable.ic_default).into(thirdAvatar)
                    }
                }

            }
        }
    }
}
