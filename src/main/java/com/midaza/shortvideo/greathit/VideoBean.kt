package com.midaza.shortvideo.greathit

import java.io.Serializable

// songValue: the lyrics
data class VideoBean(val id: Int, val title: String, val songValue: String, val sourceUrl: String) : Serializable
