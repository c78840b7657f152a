package com.torratix.payment.bean;

/**
 * The server's answer to a ride-code request: whether the user has opened the ride code
 * (authorized) and claimed the bus card, and then the card's code (hex) with the times of its
 * QR code.
 */
public class PaymentBusGenCode {
    private boolean authorized;
    private boolean cardClaimed;
    private String cardCode;
    private CardConfig cardConfig;

    public boolean isAuthorized() {
        return authorized;
    }

    public boolean isCardClaimed() {
        return cardClaimed;
    }

    public String getCardCode() {
        return cardCode;
    }

    public CardConfig getCardConfig() {
        return cardConfig;
    }

    /**
     * QR_AR_SEC: seconds after which the code is made anew; QR_MR_SEC: seconds it is shown as
     * fresh, after which a tap makes it anew.
     */
    public static class CardConfig {
        private String QR_AR_SEC;
        private String QR_MR_SEC;

        public String getQR_AR_SEC() {
            return QR_AR_SEC;
        }

        public String getQR_MR_SEC() {
            return QR_MR_SEC;
        }
    }
}
