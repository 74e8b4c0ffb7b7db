/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.cyralia.ultrasdk.RequestModels;

public class ManagePendingMandatesReq {
}
