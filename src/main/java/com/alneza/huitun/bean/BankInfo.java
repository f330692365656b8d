/*
 * A getter/setter holder for a bank card. bankType is a primitive int, so a card sent without a
 * bankType reads as 0, not as deposit card 1.
 */
package com.alneza.huitun.bean;

/** One of the user's bank cards; bankType 1 is a deposit card. */
public class BankInfo {
    private String bankName;
    private int bankType;
    private String accountNo;
    private String bankLogo;

    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public int getBankType() { return bankType; }
    public void setBankType(int bankType) { this.bankType = bankType; }
    /**
     * Held as a string, so leading zeros in the account number are kept.
     */
    public String getAccountNo() { return accountNo; }
    public void setAccountNo(String accountNo) { this.accountNo = accountNo; }
    public String getBankLogo() { return bankLogo; }
    public void setBankLogo(String bankLogo) { this.bankLogo = bankLogo; }
}
