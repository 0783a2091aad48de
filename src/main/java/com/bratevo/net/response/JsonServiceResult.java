package com.bratevo.net.response;

import com.google.gson.j;

/**
 * BaseResult specialised to payload type j.
 */
public class JsonServiceResult extends BaseResult<j> {
}
