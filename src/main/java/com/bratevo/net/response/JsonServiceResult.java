package com.bratevo.net.response;

import com.google.gson.JsonElement;

/**
 * BaseResult specialised to payload type JsonElement.
 */
public class JsonServiceResult extends BaseResult<JsonElement> {
}
