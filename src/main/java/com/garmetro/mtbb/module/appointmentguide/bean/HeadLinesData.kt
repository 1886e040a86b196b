/*
 * Holds one parsed page of headline results: paging figures kept as strings, plus the items as a
 * nested list. @Keep stops code shrinking from removing or renaming these fields.
 */
package com.garmetro.mtbb.module.appointmentguide.bean

import androidx.annotation.Keep

@Keep
class HeadLinesData {
    var result: String? = null
    var pageNum: String? = null
    var pageSize: String? = null
    var count: String? = null
    var pageCount: String? = null
    var resume: String? = null
    var datetime: String? = null
    var rsCount: String? = null
    var data: ArrayList<DataBean>? = null

    @Keep
    class DataBean {
        var title: String? = null
        var img: String? = null
        var imgs: String? = null
        var viewdt: String? = null
        /**
         * Unlike the other text fields, this defaults to an empty string rather than null.
         */
        var tags = ""
        var url: String? = null
        var mtitle: String? = null
        var adType: String? = null
        var tag: String? = null
        var showfollowUrl: List<String>? = null
        var isExposured = false
        var clickfollowUrl: List<String>? = null
        var rc = 0
        var pdt: String? = null
    }
}
