// Stand-in for the Umeng social share SDK (not served by any registry): a share to the WeChat friend circle.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
