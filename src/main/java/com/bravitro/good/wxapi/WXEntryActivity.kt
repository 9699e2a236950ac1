/*
 * An empty activity whose behavior comes entirely from AdBaseActivity.
 */
package com.bravitro.good.wxapi

import app.auth.platform.wechat.AdBaseActivity

class WXEntryActivity : AdBaseActivity()
