/*
 * Holds the result of PayApi.getAccountState in two nested parts, AccountStatus and AccountInfo,
 * reached through the outer getters. Every value field in both parts has a boolean partner named
 * set plus the field name, read by isSetX and written by setSetX. Nothing here links a value to
 * its partner, so writing a value leaves its flag as it was. Unassigned ints read 0, booleans
 * false and strings null, so the flags are this class's only field-level record of whether a value
 * was supplied.
 */
package com.sankuai.erp.mcashier.business.home.cashier.source.bean;

public class AccountState {
    /**
     * Both parts start null and stay so until their setters run, so callers must check
     * getAccountInfo() and getAccountStatus() for null before reading nested fields.
     */
    private AccountInfo accountInfo;
    private AccountStatus accountStatus;

    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(AccountStatus accountStatus) {
        this.accountStatus = accountStatus;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * Four values (merchant id, status code, reason text, merchantAbbr) plus four presence flags;
     * the meaning of each status code is not defined in this class.
     */
    public static class AccountStatus {
        private int merchantId;
        private int accountStatus;
        private String reason;
        private int merchantAbbr;
        /**
         * Presence flags for the four values above; each is a separate field that only its own
         * setSetX call changes.
         */
        private boolean setMerchantAbbr;
        private boolean setMerchantId;
        private boolean setAccountStatus;
        private boolean setReason;

        public int getMerchantId() {
            return merchantId;
        }

        /**
         * Java keeps field and method names apart, so this method writes the int merchantId while
         * the boolean field also called setMerchantId is untouched: after setMerchantId(5),
         * getMerchantId() returns 5 and isSetMerchantId() still returns false.
         */
        public void setMerchantId(int merchantId) {
            this.merchantId = merchantId;
        }

        public int getAccountStatus() {
            return accountStatus;
        }

        public void setAccountStatus(int accountStatus) {
            this.accountStatus = accountStatus;
        }

        public String getReason() {
            return reason;
        }

        /**
         * Stores the reference as given, including null, with no trimming or length check.
         */
        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getMerchantAbbr() {
            return merchantAbbr;
        }

        public void setMerchantAbbr(int merchantAbbr) {
            this.merchantAbbr = merchantAbbr;
        }

        /**
         * Reads only the flag, not merchantAbbr; it reports false until setSetMerchantAbbr(true)
         * runs, whatever value merchantAbbr holds.
         */
        public boolean isSetMerchantAbbr() {
            return setMerchantAbbr;
        }

        public void setSetMerchantAbbr(boolean setMerchantAbbr) {
            this.setMerchantAbbr = setMerchantAbbr;
        }

        public boolean isSetMerchantId() {
            return setMerchantId;
        }

        public void setSetMerchantId(boolean setMerchantId) {
            this.setMerchantId = setMerchantId;
        }

        public boolean isSetAccountStatus() {
            return setAccountStatus;
        }

        public void setSetAccountStatus(boolean setAccountStatus) {
            this.setAccountStatus = setAccountStatus;
        }

        public boolean isSetReason() {
            return setReason;
        }

        public void setSetReason(boolean setReason) {
            this.setReason = setReason;
        }
    }

    /**
     * Twelve value fields holding identity and bank account details, plus twelve matching presence
     * flags; every setter stores its argument unchanged.
     */
    public static class AccountInfo {
        private int identityType;
        private String accountPersonIdCode;
        private String accountName;
        private String bankName;
        private String bankBranchProvince;
        private String bankBranchCity;
        private String bankBranchName;
        /**
         * The card number is kept as a String rather than a number, so leading zeros and long
         * digit runs survive unchanged.
         */
        private String cardNo;
        private int bankAccountType;
        /**
         * Both rates are plain ints, stored and returned without scaling; their unit is not
         * defined here.
         */
        private int wxRate;
        private int aliRate;
        /**
         * modified is a value in its own right with its own flag setModified. isModified() reads
         * this value and isSetModified() reads the flag, and the two can differ, e.g. modified
         * true with setModified false.
         */
        private boolean modified;
        /**
         * Presence flags, one per value field above and in the same order; none is set by the
         * value setters below.
         */
        private boolean setIdentityType;
        private boolean setAccountPersonIdCode;
        private boolean setAccountName;
        private boolean setBankName;
        private boolean setBankBranchProvince;
        private boolean setBankBranchCity;
        private boolean setBankBranchName;
        private boolean setCardNo;
        private boolean setBankAccountType;
        private boolean setWxRate;
        private boolean setAliRate;
        private boolean setModified;

        /**
         * Accessors appear in a different order from the fields. Each getter returns its field and
         * each setter overwrites it with no checks, so null strings and negative ints are
         * accepted.
         */
        public int getBankAccountType() {
            return bankAccountType;
        }

        public void setBankAccountType(int bankAccountType) {
            this.bankAccountType = bankAccountType;
        }

        public String getBankBranchProvince() {
            return bankBranchProvince;
        }

        public void setBankBranchProvince(String bankBranchProvince) {
            this.bankBranchProvince = bankBranchProvince;
        }

        public String getBankBranchCity() {
            return bankBranchCity;
        }

        public void setBankBranchCity(String bankBranchCity) {
            this.bankBranchCity = bankBranchCity;
        }

        public String getBankBranchName() {
            return bankBranchName;
        }

        public void setBankBranchName(String bankBranchName) {
            this.bankBranchName = bankBranchName;
        }

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public int getIdentityType() {
            return identityType;
        }

        public void setIdentityType(int identityType) {
            this.identityType = identityType;
        }

        public String getAccountPersonIdCode() {
            return accountPersonIdCode;
        }

        public void setAccountPersonIdCode(String accountPersonIdCode) {
            this.accountPersonIdCode = accountPersonIdCode;
        }

        public int getWxRate() {
            return wxRate;
        }

        public void setWxRate(int wxRate) {
            this.wxRate = wxRate;
        }

        public int getAliRate() {
            return aliRate;
        }

        public void setAliRate(int aliRate) {
            this.aliRate = aliRate;
        }

        public boolean isModified() {
            return modified;
        }

        public void setModified(boolean modified) {
            this.modified = modified;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        /**
         * From here on, methods touch only the presence flags; setSetModified(true) marks modified
         * as supplied without changing isModified().
         */
        public boolean isSetModified() {
            return setModified;
        }

        public void setSetModified(boolean setModified) {
            this.setModified = setModified;
        }

        public boolean isSetBankName() {
            return setBankName;
        }

        public void setSetBankName(boolean setBankName) {
            this.setBankName = setBankName;
        }

        public boolean isSetWxRate() {
            return setWxRate;
        }

        public void setSetWxRate(boolean setWxRate) {
            this.setWxRate = setWxRate;
        }

        public boolean isSetBankBranchProvince() {
            return setBankBranchProvince;
        }

        public void setSetBankBranchProvince(boolean setBankBranchProvince) {
            this.setBankBranchProvince = setBankBranchProvince;
        }

        public boolean isSetBankBranchCity() {
            return setBankBranchCity;
        }

        public void setSetBankBranchCity(boolean setBankBranchCity) {
            this.setBankBranchCity = setBankBranchCity;
        }

        public boolean isSetAliRate() {
            return setAliRate;
        }

        public void setSetAliRate(boolean setAliRate) {
            this.setAliRate = setAliRate;
        }

        public boolean isSetAccountName() {
            return setAccountName;
        }

        public void setSetAccountName(boolean setAccountName) {
            this.setAccountName = setAccountName;
        }

        public boolean isSetIdentityType() {
            return setIdentityType;
        }

        public void setSetIdentityType(boolean setIdentityType) {
            this.setIdentityType = setIdentityType;
        }

        public boolean isSetBankAccountType() {
            return setBankAccountType;
        }

        public void setSetBankAccountType(boolean setBankAccountType) {
            this.setBankAccountType = setBankAccountType;
        }

        public boolean isSetCardNo() {
            return setCardNo;
        }

        public void setSetCardNo(boolean setCardNo) {
            this.setCardNo = setCardNo;
        }

        public boolean isSetAccountPersonIdCode() {
            return setAccountPersonIdCode;
        }

        public void setSetAccountPersonIdCode(boolean setAccountPersonIdCode) {
            this.setAccountPersonIdCode = setAccountPersonIdCode;
        }

        public boolean isSetBankBranchName() {
            return setBankBranchName;
        }

        public void setSetBankBranchName(boolean setBankBranchName) {
            this.setBankBranchName = setBankBranchName;
        }
    }
}
