/*
 * Holds app-wide values in a single object: numeric payment-mode and request codes, option lists
 * for loan purpose, employment type and salary credit mode, and fixed error messages. It also
 * holds mutable fields that other code writes and reads as shared state. The var fields live only
 * in memory and start from the values shown here each time the process starts.
 */
package com.solrelor.user.utils

object Constant {
    /**
     * Payment modes are numbered 1 to 7. Only PAYMENT_MODE_UPI is const; the rest are plain vals
     * with Int values.
     */
    const val PAYMENT_MODE_UPI = 1
    val PAYMENT_MODE_G_PAY = 2
    val PAYMENT_MODE_PHONE_PE = 3
    val PAYMENT_MODE_PAYTM = 4
    val PAYMENT_MODE_BHIM = 5
    val PAYMENT_MODE_PAYMENT_GATEWAY = 6
    val PAYMENT_MODE_AMAZON_PAY = 7
    const val REQ_PAYMENT_VERIFY = 11


    /**
     * Index 0 here is a prompt, so entry i of loanPurposeList equals entry i+1 of this array. The
     * same offset of one holds between itemEmpType and employmentTypeList, and between
     * itemSalaryCreditMode and salaryCreditModeList.
     */
    val itemsPurposeLoan = arrayOf(
        "Select your Loan Purpose",
        "Medical Expenses",
        "Shopping",
        "Household Expenses",
        "Utility Bill Payment",
        "For improving Credit Score",
        "Other Loan/Credit card Bill Payment",
        "Travel",
        "Business Purpose",
        "Buying Insurance",
        "Other"

    )
    val loanPurposeList = arrayOf(
        "Medical Expenses",
        "Shopping",
        "Household Expenses",
        "Utility Bill Payment",
        "For improving Credit Score",
        "Other Loan/Credit card Bill Payment",
        "Travel",
        "Business Purpose",
        "Buying Insurance",
        "Other"
    )
    val itemEmpType = arrayOf(
        "Employment Type",
        "Salaried",
        "Self Employed/Own Business",
        "Not Employed"

    )
    val itemSalaryCreditMode = arrayOf(
        "Salary Credit Mode",
        "Cash",
        "Cheque",
        "Direct Deposit / Bank Transfer"
    )
    val employmentTypeList = arrayOf(
        "Salaried",
        "Self Employed/Own Business",
        "Not Employed"
    )
    val salaryCreditModeList = arrayOf(
        "Cash",
        "Cheque",
        "Direct Deposit / Bank Transfer"
    )


    var deepLinkSourceVal = "default"
    const val ERROR_SOMETHING_WENT_WRONG = "Something went wrong"
    const val ERROR_API_FAIL = "APi call failed"


    var aadhaar_finalpath: String = ""

    /**
     * These header and token values start empty and keep the last value written until the process
     * ends.
     */
    var HEADER_COOKIE = ""
    var HEADER_XXSRFTOKEN = ""
    var HEADER_CSRFToken: String = ""
    var PARAM_totp: String = ""

    var fb_transactionID: String = "0"

    var EAADHAAR_VERIFIED = "D"
    const val utmSource = "utm_source"
    const val utmCampaign = "utm_campaign"
    var APP_LOC_PROVIDER = ""

    // 86400000 milliseconds = 24 hours
    val SEC_IN_DAY: Int? = 86400000

    //location
    const val SYNC_DATA_WORK_NAME = "LOCATION_SYNC"


    var Source: String = "merchant"
    var Transaction_Amount: String = "0"
}
