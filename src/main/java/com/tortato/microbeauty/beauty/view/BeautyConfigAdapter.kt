/*
 * Shows a list of beauty options as circular icon rows and turns taps into a selected BeautyObject
 * that is passed to the callback. Taps go through OnConfigClickListener, which may require login
 * and VIP status, and then into setItem. setItem clears the earlier selection of the same kind and
 * marks the new item. Stickers and custom filters whose bundle file is not yet on disk are
 * downloaded through BeautyActionHelper first. The name-to-path maps in BeautyActionHelper are
 * re-parsed from CommonDatasRepository when a holder is created and on each sticker or filter tap,
 * and onBindViewHolder reads them to choose between a download icon and a progress ring.
 */
package com.tortato.microbeauty.beauty.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.core.utils.FileUtils
import com.tortato.microbeauty.LocalizePreference
import com.tortato.microbeauty.R
import com.tortato.microbeauty.beauty.BeautyActionHelper
import com.tortato.microbeauty.beauty.clickFilter
import com.tortato.microbeauty.beauty.data.BeautyAdjustObject
import com.tortato.microbeauty.beauty.data.BeautyBlusherObject
import com.tortato.microbeauty.beauty.data.BeautyCustomFilterObject
import com.tortato.microbeauty.beauty.data.BeautyEyebrowObject
import com.tortato.microbeauty.beauty.data.BeautyEyeshadowObject
import com.tortato.microbeauty.beauty.data.BeautyFaceObject
import com.tortato.microbeauty.beauty.data.BeautyFilterObject
import com.tortato.microbeauty.beauty.data.BeautyFoundationObject
import com.tortato.microbeauty.beauty.data.BeautyLipObject
import com.tortato.microbeauty.beauty.data.BeautyObject
import com.tortato.microbeauty.beauty.data.BeautyStickerObject
import com.tortato.microbeauty.beauty.data.preset.BeautyPreset
import com.tortato.microbeauty.repository.CommonDatasRepository
import com.tortato.microbeauty.repository.UserInfoRepository
import com.tortato.microbeauty.ui.controller.CommonPageLauncher
import com.tortato.microbeauty.ui.controller.StateUIController
import com.tortato.microbeauty.util.AdManager
import com.tortato.microbeauty.util.LogUtil
import com.tortato.microbeauty.widget.CircleDownloadView

import thirdparty.Analytics2

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap

/**
 * The callback gets an object only once it is selected. For a sticker or custom filter that needs
 * a download, that happens only after the bundle has loaded.
 */
class BeautyConfigAdapter(
    val context: Context,
    private val callback: (BeautyObject) -> Unit
) : RecyclerView.Adapter<BeautyConfigAdapter.ItemViewHolder>() {
    private val resources: Resources = context.resources
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Replacing the list redraws every row. A null list shows no rows, because getItemCount then
     * returns 0.
     */
    var objs: List<BeautyObject>? = null
        @SuppressLint("NotifyDataSetChanged") set(value) {
            field = value
            notifyDataSetChanged()
        }

    var isAd = false

    /**
     * Used only by the click gate, for login and the VIP guide page. It stays null until
     * setFragmentActivity is called, and a null value is passed on as is.
     */
    private var fragmentActivity : FragmentActivity? = null

    override fun getItemCount(): Int {
        return objs?.size ?: 0
    }

    fun setFragmentActivity(activity : FragmentActivity) {
        fragmentActivity = activity
    }

    /**
     * Keeps one selection per kind. Example: lip A is selected at row 2 and lip B at row 5 is
     * tapped. Row 2 is cleared and the whole list is redrawn, then B is marked, row 5 is refreshed
     * and the callback gets B. objs must be non-null and position must be obj's index.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItem(obj: BeautyObject, position: Int) {
        // For the seven listed types, this finds a selected item of the same type. For any other
        // type, such as face or filter objects, it matches the first selected item of any type.
        val oldPosition = objs!!.indexOfFirst {
            when (obj) {
                is BeautyFoundationObject -> {
                    it is BeautyFoundationObject && it.isSelected
                }
                is BeautyLipObject -> {
                    it is BeautyLipObject && it.isSelected
                }
                is BeautyBlusherObject -> {
                    it is BeautyBlusherObject && it.isSelected
                }
                is BeautyEyebrowObject -> {
                    it is BeautyEyebrowObject && it.isSelected
                }
                is BeautyEyeshadowObject -> {
                    it is BeautyEyeshadowObject && it.isSelected
                }
                is BeautyStickerObject -> {
                    it is BeautyStickerObject && it.isSelected
                }
                is BeautyCustomFilterObject -> {
                    it is BeautyCustomFilterObject && it.isSelected
                }
                else -> it.isSelected
            }
        }
        // Only the first match is cleared. A result of -1 means nothing was selected, and nothing
        // is redrawn.
        if (oldPosition != -1) {
            objs!![oldPosition].isSelected = false
            notifyDataSetChanged()
        }


       if (obj is BeautyStickerObject) {
            //sticker仅一个能点击
            try {
                // Refreshes the sticker name-to-path map before the file check. If parsing fails,
                // the error is logged and the earlier map is kept.
                val mapPath = JSON.parseObject<HashMap<String, String>>(
                    CommonDatasRepository.getStickersBundle().toString(),
                    HashMap::class.java
                )
                BeautyActionHelper.mapBundleUrl = mapPath
            } catch (e: Exception) {
                LogUtil.e("mapPath=$e")
            }

            // This fixed sticker name has no bundle, so it is selected at once without a file
            // lookup.
            if (obj.name == "无贴纸") {
                obj.isSelected = true
                notifyItemChanged(position)
                callback(obj)
            } else if (!TextUtils.isEmpty(
                    BeautyActionHelper.mapBundleUrl.get(obj.name)
                ) && FileUtils.getStickerFileSize(
                    File(
                        BeautyActionHelper
                            .mapBundleUrl[obj.name]!!
                    )
                ) >= 20L
            ) {
                // Reached when the map holds a path for the name and getStickerFileSize reports at
                // least 20 for that file. A reported size of 12 falls through to the download
                // branch.
                obj.isSelected = true
                notifyItemChanged(position)
                callback(obj)
            } else {
                // onStart marks the item selected, so the bind shows the progress ring: the item
                // is selected, has no path and isBundle is false. onSuccess sets isBundle, which
                // hides the ring, and only then calls the callback. onFailed deselects the item;
                // the earlier selection of this kind was already cleared.
                BeautyActionHelper
                    .clickSticker(obj.bundle, obj.name, object : BeautyActionHelper.StickerLoaded {
                        override fun onStart() {
                            obj.isSelected = true
                            this@BeautyConfigAdapter.notifyItemChanged(position)
                        }

                        override fun onSuccess() {
                            obj.isSelected = true
                            obj.isBundle = true
                            this@BeautyConfigAdapter.notifyItemChanged(position)
                            callback(obj)
                        }

                        override fun onFailed() {
                            obj.isSelected = false
                            this@BeautyConfigAdapter.notifyItemChanged(position)
                        }
                    })
            }
        } else if (obj is BeautyCustomFilterObject) {
           // Same flow as stickers, but it uses the filter bundle map from getFilterBundle.
           try {
               val mapPath = JSON.parseObject<HashMap<String, String>>(
                   CommonDatasRepository.getFilterBundle().toString(),
                   HashMap::class.java
               )
               BeautyActionHelper.mapFilterBundleUrl = mapPath
           } catch (e: Exception) {
               LogUtil.e("mapPath=$e")
           }
           // This fixed filter name is selected at once without a file lookup.
           if (obj.name == "无滤镜") {
               obj.isSelected = true
               notifyItemChanged(position)
               callback(obj)
           } else if (!TextUtils.isEmpty(
                   BeautyActionHelper.mapFilterBundleUrl.get(obj.name)
               ) && FileUtils.getStickerFileSize(File(BeautyActionHelper.mapFilterBundleUrl.get(obj.name)!!)) >= 10L
           ) {
               // Filter bundles count as present from a reported size of 10, not 20 as for
               // stickers.
               obj.isSelected = true
               notifyItemChanged(position)
               callback(obj)
           } else {
               // clickFilter runs inside a coroutine on the IO dispatcher. Its onStart, onSuccess
               // and onFailed keep the same selection and callback contract as the sticker
               // download.
               CoroutineScope(Dispatchers.IO).launch { BeautyActionHelper.clickFilter(obj.name, obj.bundle, object: BeautyActionHelper.StickerLoaded{
                   override fun onStart() {
                       obj.isSelected = true
                       this@BeautyConfigAdapter.notifyItemChanged(position)
                   }

                   override fun onSuccess() {
                       obj.isSelected = true
                       obj.isBundle = true
                       this@BeautyConfigAdapter.notifyItemChanged(position)
                       callback(obj)
                   }

                   override fun onFailed() {
                       obj.isSelected = false
                       this@BeautyConfigAdapter.notifyItemChanged(position)
                   }

               }) }
           }
       } else {
            // All other kinds need no download, so they are selected and reported right away.
            obj.isSelected = true
            notifyItemChanged(position)
            callback(obj)
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val obj = objs?.get(position) ?: return

        // For stickers and custom filters, row 0 always gets the disable drawable. Other rows load
        // obj.icon through Glide, cropped to a circle.
        if (obj is BeautyStickerObject || obj is BeautyCustomFilterObject) {
            if (position == 0) {
                holder.foreground.setImageResource(R.drawable.beauty_effect_icon_disable)
            } else {
                Glide.with(context).load(obj.icon).circleCrop().into(holder.foreground)
            }
        } else {
            // For other kinds, icon is a drawable resource name looked up at runtime.
            // getIdentifier returns 0 when no drawable has that name.
            val id = resources.getIdentifier(
                obj.icon,
                "drawable",
                context.packageName
            )
            // The disable icon is set directly. Any other drawable goes through Glide with a
            // circle crop.
            if (obj.icon == "beauty_effect_icon_disable") {
                holder.foreground.setImageResource(id)
            } else {
                Glide.with(context).load(id).circleCrop().into(holder.foreground)
            }
            // Face icons get a multiply tint, and all others have their tint cleared. The selected
            // branch below sets the tint again.
            if (obj is BeautyFaceObject) {
                val color = Color.parseColor("#979797")
                holder.foreground.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
            } else {
                holder.foreground.setColorFilter(0)
            }
        }

        // The same LocalizePreference check also gates taps in OnConfigClickListener, so the tag
        // marks exactly the rows that go through the VIP flow.
        if (LocalizePreference.canOptionShowAdvert(obj.name)) {
            holder.vipTag.visibility = View.VISIBLE
        } else {
            holder.vipTag.visibility = View.GONE
        }
        holder.name.text = obj.name
        // A row with an empty name is a placeholder: it has no click listener and its background
        // is hidden. The listener captures obj and position as they are at bind time.
        if (obj.name != "") {
            holder.itemView.setOnClickListener(OnConfigClickListener(obj, position))
        } else {
            holder.itemView.setOnClickListener(null)
        }
        if (obj.name == "") {
            holder.background.visibility = View.INVISIBLE
        } else {
            holder.background.visibility = View.VISIBLE


        }

        // The dot shows only for adjustable objects whose intensity differs from their preset.
        if (obj is BeautyAdjustObject) {
            holder.dot.visibility = if (getDotVisibleCondition(obj)) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        } else {
            holder.dot.visibility = View.INVISIBLE
        }

        if (obj.isSelected) {
            val color = Color.parseColor("#979797")
            val isBeautyFace = obj is BeautyFaceObject
            if (isBeautyFace) {
                holder.background.setImageResource(R.drawable.bg_config_item_checked1)
            } else {
                holder.background.setImageResource(R.drawable.bg_config_item_checked)
            }
            // When selected, face icons switch to a different multiply tint than the one set
            // above.
            if (isBeautyFace) {
                holder.foreground.setColorFilter(Color.parseColor("#FF6496"), PorterDuff.Mode.MULTIPLY)
            } else {
                holder.foreground.setColorFilter(0)
            }
            holder.name.setTextColor(color)
            holder.dot.setBackgroundResource(R.drawable.ic_dot_config_on)
            // The progress ring shows for a selected sticker with no known path that is not a
            // loaded bundle and is not row 0. That is the state between onStart and onSuccess of a
            // download.
            if (obj is BeautyStickerObject) {
                if (TextUtils.isEmpty(BeautyActionHelper.mapBundleUrl.get(obj.name)) && !obj.isBundle && position != 0) {
                    holder.loadSticker.visibility = View.GONE
                    holder.progress.visibility = View.VISIBLE
                    holder.progress.progressColor =  Color.WHITE
                } else {
                    holder.loadSticker.visibility = View.GONE
                    holder.progress.visibility = View.GONE
                }
            } else if (obj is BeautyCustomFilterObject) {
                if (TextUtils.isEmpty(BeautyActionHelper.mapFilterBundleUrl.get(obj.name)) && !obj.isBundle && position != 0) {
                    holder.loadSticker.visibility = View.GONE
                    holder.progress.visibility = View.VISIBLE
                    holder.progress.progressColor =  Color.WHITE
                } else {
                    holder.loadSticker.visibility = View.GONE
                    holder.progress.visibility = View.GONE
                }
            } else {
                holder.loadSticker.visibility = View.GONE
                holder.progress.visibility = View.GONE
            }
        } else {
            // An unselected item whose bundle is missing shows the download icon instead of the
            // progress ring.
            val color = Color.parseColor("#979797")
            holder.background.setImageResource(R.drawable.bg_config_item_released)
            holder.name.setTextColor(color)
            holder.dot.setBackgroundResource(R.drawable.ic_dot_config_of)
            if (obj is BeautyStickerObject) {
                if (TextUtils.isEmpty(BeautyActionHelper.mapBundleUrl.get(obj.name)) && !obj.isBundle && position != 0) {
                    holder.loadSticker.visibility = View.VISIBLE
                    holder.progress.visibility = View.GONE
                } else {
                    holder.loadSticker.visibility = View.GONE
                    holder.progress.visibility = View.GONE
                }
            } else if (obj is BeautyCustomFilterObject) {
                if (TextUtils.isEmpty(BeautyActionHelper.mapFilterBundleUrl.get(obj.name)) && !obj.isBundle && position != 0) {
                    holder.loadSticker.visibility = View.VISIBLE
                    holder.progress.visibility = View.GONE
                } else {
                    holder.loadSticker.visibility = View.GONE
                    holder.progress.visibility = View.GONE
                }
            }  else {
                holder.loadSticker.visibility = View.GONE
                holder.progress.visibility = View.GONE
            }
        }
    }

    /**
     * Both maps are refreshed only when a holder is inflated, not on every bind. They share one
     * try block, so a failed filter parse also skips the sticker map update.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        try {
            val mapPath = JSON.parseObject<HashMap<String, String>>(
                CommonDatasRepository.getFilterBundle().toString(),
                HashMap::class.java
            )
            BeautyActionHelper.mapFilterBundleUrl = mapPath

            val mapPath1 = JSON.parseObject<HashMap<String, String>>(
                CommonDatasRepository.getStickersBundle().toString(),
                HashMap::class.java
            )
            BeautyActionHelper.mapBundleUrl = mapPath1
            LogUtil.e("mapPath=" + JSON.toJSONString(BeautyActionHelper.mapBundleUrl))
        } catch (e: Exception) {
            LogUtil.e("mapPath=$e")
        }
        val view = inflater.inflate(R.layout.beauty_config_item, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * Returns false for the fixed filter name. Otherwise the dot shows when intensity is not
     * exactly the expected default, with stickers compared against 0.0. Example: a lip intensity
     * equal to BeautyPreset.Default.lip() hides the dot.
     */
    private fun getDotVisibleCondition(obj: BeautyAdjustObject): Boolean {
        if (obj is BeautyFilterObject && obj.name == "无滤镜"){
            return false
        } else if (obj is BeautyCustomFilterObject && obj.name == "无滤镜") {
            return false
        }
        // This when is an expression without an else branch, so these nine types cover every
        // BeautyAdjustObject subtype.
        return obj.intensity != when (obj) {
            is BeautyFaceObject -> BeautyPreset.Suggest.face(obj.name)
            is BeautyFilterObject -> BeautyPreset.Suggest.filter(obj.name)
            is BeautyFoundationObject -> BeautyPreset.Default.foundation()
            is BeautyLipObject -> BeautyPreset.Default.lip()
            is BeautyBlusherObject -> BeautyPreset.Default.blusher()
            is BeautyEyebrowObject -> BeautyPreset.Default.eyebrow()
            is BeautyEyeshadowObject -> BeautyPreset.Default.eyeshadow()
            is BeautyStickerObject -> 0.0
            is BeautyCustomFilterObject -> BeautyPreset.Suggest.filter(obj.name)
        }
    }

    /**
     * The child views are looked up once through default parameters when the holder is created,
     * and then reused on every bind.
     */
    class ItemViewHolder(
        view: View,
        val mask: View = view.findViewById(R.id.mask),
        val foreground: AppCompatImageView = view.findViewById(R.id.foreground),
        val background: AppCompatImageView = view.findViewById(R.id.background),
        val name: AppCompatTextView = view.findViewById(R.id.name),
        val dot: View = view.findViewById(R.id.dot),
        val loadSticker: AppCompatImageView = view.findViewById(R.id.load_sticker),
        val progress: CircleDownloadView = view.findViewById(R.id.iv_img_progress),
        val vipTag: ImageView = view.findViewById(R.id.vip_tag),
    ) : RecyclerView.ViewHolder(view)

    /**
     * Holds the object and row captured at bind time, and passes that position to setItem.
     */
    inner class OnConfigClickListener(
        private val _obj: BeautyObject,
        private val _position: Int,
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // A gated option never gets selected while SIGN_AD_ID is empty: the tap logs an event
            // and opens the VIP guide. When SIGN_AD_ID is set, the user must log in, and only a
            // VIP user gets the item selected; everyone else sees the guide.
            if (LocalizePreference.canOptionShowAdvert(_obj.name)) {
                if (TextUtils.isEmpty(AdManager.SIGN_AD_ID)) {
                    Analytics2.instance.onEvent("unlockpopup_buy_touch", "")
                    CommonPageLauncher.launchVIPGuideInApp(
                        fragmentActivity,
                        "wechat_app_launch_tips",
                        "调试"
                    )
                } else {
                    StateUIController.runOnLogined(fragmentActivity) {
                        if (UserInfoRepository.isVIP()) {
                            setItem(_obj, _position)
                        } else {
                            CommonPageLauncher.launchVIPGuideInApp(
                                fragmentActivity,
                                "wechat_app_launch_tips",
                                "调试"
                            )
                        }
                    }
                }
            } else  {
                // Options that are not gated are selected directly, with no login or VIP check.
                setItem(_obj, _position)
            }
        }
    }
}
