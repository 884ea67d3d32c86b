/*
 * Saved product search that Gson maps from snake_case JSON and that can travel between Android
 * components as a Parcelable. writeToParcel and Creator.createFromParcel must handle the fields in
 * the same order and with the same null markers, because a Parcel is read strictly in the order it
 * was written. Any field added or reordered has to change both methods together.
 */
package com.zalnetro.marketplace.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SavedSearch(
    @SerializedName("search_id") val searchId: Int?,
    @SerializedName("customer_id") val customerId: Long,
    @SerializedName("search_name") val searchName: String?,
    @SerializedName("product_name") val productName: String?,
    @SerializedName("variety") val variety: String?,
    @SerializedName("max_distance_km") val maxDistanceKm: Int?,
    @SerializedName("preferred_districts") val preferredDistricts: List<String>?,
    @SerializedName("max_price") val maxPrice: Double?,
    @SerializedName("notifications_enabled") val notificationsEnabled: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag (1 = present, 0 = null)
        parcel.writeInt(searchId?.let { 1 } ?: 0)
        if (searchId != null) parcel.writeInt(searchId)
        // The nullable strings need no separate flag, since writeString and readString handle null
        // themselves.
        parcel.writeLong(customerId)
        parcel.writeString(searchName)
        parcel.writeString(productName)
        parcel.writeString(variety)
        parcel.writeInt(maxDistanceKm?.let { 1 } ?: 0)
        if (maxDistanceKm != null) parcel.writeInt(maxDistanceKm)
        // writeStringList records a null list with its own marker, so createStringArrayList
        // returns null for it and an ArrayList otherwise.
        parcel.writeStringList(preferredDistricts)
        parcel.writeInt(maxPrice?.let { 1 } ?: 0)
        if (maxPrice != null) parcel.writeDouble(maxPrice)
        // The boolean travels as an int, and the reader treats any non-zero value as true.
        parcel.writeInt(if (notificationsEnabled) 1 else 0)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<SavedSearch> {
        /**
         * Each nullable number reads its flag first, so a flag of 0 yields null and reads no
         * value, while a flag of 1 reads the value next.
         */
        override fun createFromParcel(parcel: Parcel): SavedSearch = SavedSearch(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.createStringArrayList(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<SavedSearch?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SavedSearch> = Creator()
    }
}
