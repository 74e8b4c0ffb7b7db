// Stand-in for the Paynimo checkout SDK's Checkout: the transaction a merchant asks the checkout to
// collect (request payload), and the checkout's answer (response payload).
package com.paynimo.android.payment.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Checkout implements Serializable {

    private final MerchantRequestPayload merchantRequestPayload = new MerchantRequestPayload();
    private final MerchantResponsePayload merchantResponsePayload = new MerchantResponsePayload();

    public MerchantRequestPayload getMerchantRequestPayload() {
        return merchantRequestPayload;
    }

    public MerchantResponsePayload getMerchantResponsePayload() {
        return merchantResponsePayload;
    }

    public String getMerchantIdentifier() {
        return merchantRequestPayload.merchantIdentifier;
    }

    public void setMerchantIdentifier(String merchantIdentifier) {
        merchantRequestPayload.merchantIdentifier = merchantIdentifier;
    }

    public String getTransactionIdentifier() {
        return merchantRequestPayload.transaction.identifier;
    }

    public void setTransactionIdentifier(String identifier) {
        merchantRequestPayload.transaction.identifier = identifier;
    }

    public String getTransactionReference() {
        return merchantRequestPayload.transaction.reference;
    }

    public void setTransactionReference(String reference) {
        merchantRequestPayload.transaction.reference = reference;
    }

    public String getTransactionType() {
        return merchantRequestPayload.transaction.type;
    }

    public void setTransactionType(String type) {
        merchantRequestPayload.transaction.type = type;
    }

    public String getTransactionSubType() {
        return merchantRequestPayload.transaction.subType;
    }

    public void setTransactionSubType(String subType) {
        merchantRequestPayload.transaction.subType = subType;
    }

    public String getTransactionCurrency() {
        return merchantRequestPayload.transaction.currency;
    }

    public void setTransactionCurrency(String currency) {
        merchantRequestPayload.transaction.currency = currency;
    }

    public String getTransactionAmount() {
        return merchantRequestPayload.transaction.amount;
    }

    public void setTransactionAmount(String amount) {
        merchantRequestPayload.transaction.amount = amount;
    }

    public String getTransactionDateTime() {
        return merchantRequestPayload.transaction.dateTime;
    }

    public void setTransactionDateTime(String dateTime) {
        merchantRequestPayload.transaction.dateTime = dateTime;
    }

    public String getConsumerIdentifier() {
        return merchantRequestPayload.consumer.identifier;
    }

    public void setConsumerIdentifier(String identifier) {
        merchantRequestPayload.consumer.identifier = identifier;
    }

    public String getConsumerAccountNo() {
        return merchantRequestPayload.consumer.accountNo;
    }

    public void setConsumerAccountNo(String accountNo) {
        merchantRequestPayload.consumer.accountNo = accountNo;
    }

    public String getConsumerEmailID() {
        return merchantRequestPayload.consumer.emailID;
    }

    public void setConsumerEmailID(String emailID) {
        merchantRequestPayload.consumer.emailID = emailID;
    }

    public String getConsumerMobileNumber() {
        return merchantRequestPayload.consumer.mobileNumber;
    }

    public void setConsumerMobileNumber(String mobileNumber) {
        merchantRequestPayload.consumer.mobileNumber = mobileNumber;
    }

    public void addCartItem(String identifier, String amount, String surchargeOrDiscountAmount,
                            String commissionAmount, String reference, String description, String price1,
                            String price2) {
        merchantRequestPayload.cartItems.add(new String[]{identifier, amount, surchargeOrDiscountAmount,
                commissionAmount, reference, description, price1, price2});
    }

    /** The checkout's answer: the transaction as collected, with its status code. */
    public void setPaymentTransactionStatus(String statusCode) {
        PaymentTransaction paymentTransaction = merchantResponsePayload.paymentMethod.paymentTransaction;
        paymentTransaction.statusCode = statusCode;
    }

    public static class MerchantRequestPayload implements Serializable {

        private String merchantIdentifier;
        private final Transaction transaction = new Transaction();
        private final Consumer consumer = new Consumer();
        private final List<String[]> cartItems = new ArrayList<>();

        public Transaction getTransaction() {
            return transaction;
        }
    }

    public static class Transaction implements Serializable {

        private String identifier;
        private String reference;
        private String type;
        private String subType;
        private String currency;
        private String amount;
        private String dateTime;

        public String getSubType() {
            return subType;
        }
    }

    public static class Consumer implements Serializable {

        private String identifier;
        private String accountNo;
        private String emailID;
        private String mobileNumber;
    }

    public static class MerchantResponsePayload implements Serializable {

        private final PaymentMethod paymentMethod = new PaymentMethod();

        public PaymentMethod getPaymentMethod() {
            return paymentMethod;
        }
    }

    public static class PaymentMethod implements Serializable {

        private final PaymentTransaction paymentTransaction = new PaymentTransaction();

        public PaymentTransaction getPaymentTransaction() {
            return paymentTransaction;
        }
    }

    public static class PaymentTransaction implements Serializable {

        private String statusCode;
        private final Instruction instruction = new Instruction();

        public String getStatusCode() {
            return statusCode;
        }

        public Instruction getInstruction() {
            return instruction;
        }
    }

    public static class Instruction implements Serializable {

        private String id;

        public String getId() {
            return id;
        }
    }
}
