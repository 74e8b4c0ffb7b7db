package com.cyralia.ultrasdk.RequestModels;

/**
 * Carries nothing: the request is built from the cached fields alone.
 */
public class GetTokenReq {
}
