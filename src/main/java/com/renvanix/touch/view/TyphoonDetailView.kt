/*
 * Row of typhoon detail fields inflated into this LinearLayout at construction. setTyphoonDetail
 * copies the detail record's texts into their nine TextViews. It formats latitude and longitude
 * together through a string resource. The binding is the only state, so each call overwrites every
 * field.
 */
package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.renvanix.touch.R
import com.renvanix.touch.databinding.TyphoonDetailItemBinding
import com.renvanix.touch.model.TyphoonInfo

class TyphoonDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = TyphoonDetailItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun setTyphoonDetail(data: TyphoonInfo.Detail) {
        with (binding) {
            typhoonDetailDate.text = data.date
            typhoonDetailLocation.text = data.location
            // Latitude and longitude are format arguments of typhoon_lat_lon, so that resource's
            // placeholders decide how they are rendered.
            typhoonDetailLatlon.text = context.getString(R.string.typhoon_lat_lon, data.latitude, data.longitude)
            typhoonDetailSize.text = data.size
            typhoonDetailStrength.text = data.strength
            typhoonDetailDirection.text = data.direction
            typhoonDetailPressure.text = data.pressure
            typhoonDetailMaxwind.text = data.highestWindSpeed
            typhoonDetailWindgust.text = data.windGust
        }
    }
}
