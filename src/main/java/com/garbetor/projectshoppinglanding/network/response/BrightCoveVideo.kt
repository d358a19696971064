/*
 * Gson model of a BrightCoveVideo JSON object: @SerializedName maps snake_case keys such as
 * account_id onto camelCase properties, and unannotated properties match keys of the same name.
 * Every property is nullable, so a key that is absent or null in the JSON leaves its property
 * null. Of all these fields, the web callback reads only sources.
 */
package com.garbetor.projectshoppinglanding.network.response

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any? take whatever JSON shape arrives, which Gson builds as maps, lists,
 * strings, doubles or booleans.
 */
data class BrightCoveVideo(
        @SerializedName("account_id")
        val accountId: String?,
        @SerializedName("ad_keys")
        val adKeys: Any?,
        @SerializedName("created_at")
        val createdAt: String?,
        @SerializedName("cue_points")
        val cuePoints: List<Any?>?,
        @SerializedName("custom_fields")
        val customFields: CustomFields?,
        val description: String?,
        val duration: Int?,
        val economics: String?,
        val id: String?,
        val link: Link?,
        @SerializedName("long_description")
        val longDescription: Any?,
        val name: String?,
        @SerializedName("offline_enabled")
        val offlineEnabled: Boolean?,
        val poster: String?,
        @SerializedName("poster_sources")
        val posterSources: List<PosterSource>?,
        @SerializedName("published_at")
        val publishedAt: String?,
        @SerializedName("reference_id")
        val referenceId: String?,
        val sources: List<Source>?,
        val tags: List<String>?,
        @SerializedName("text_tracks")
        val textTracks: List<Any?>?,
        val thumbnail: String?,
        @SerializedName("thumbnail_sources")
        val thumbnailSources: List<ThumbnailSource>?,
        @SerializedName("updated_at")
        val updatedAt: String?
)
