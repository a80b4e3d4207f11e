/*
 * An empty type: it declares no fields, so it carries no data.
 */
package com.raltetix.request.bean

class ApkInfoBean
