/*
 * Holds mutable base addresses for the API, job search, CV search and mobile site, so they can be
 * reassigned at runtime.
 */
package com.zendaza.androidproject51rc.utils

/**
 * 请求域名设置
 */
object RequestUrlUtil {
    var REQUEST_URL: String = "https://api.jobportal.example"
    var REQUEST_JOBSEARCH_URL: String = "https://search.jobboard.example/job"
    var REQUEST_CVSEARCH_URL: String = "https://search.jobboard.example/cv"
    var REQUEST_M_URL: String = "https://m.jobportal.example"

}
