package com.brirolio.wxb;

import okhttp3.MediaType;

public class Constant {
    public static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
}
