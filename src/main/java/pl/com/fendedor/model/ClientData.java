/*
 * Holds the checkout form's fields as plain strings and flags, with a getter and setter for each,
 * so a form can be saved and restored field by field. Two flags say which fields apply: company
 * covers companyName and nip, and otherShippingAddress covers the Two fields. Nothing here checks
 * any value; any field may be null or empty, and each setter stores exactly what it is given.
 */
package pl.com.fendedor.model;

/**
 * The checkout form as PersistentData keeps it; the "Two" fields are the separate shipping
 * address.
 */
public class ClientData {

    private String name;
    private String lastName;
    private String phone;
    /**
     * email exists only for the first address; the shipping group has no email of its own.
     */
    private String email;
    private String address;
    private String postal;
    private String city;
    /**
     * Setting this to false does not clear companyName or nip; the flag and those fields are
     * stored independently.
     */
    private boolean company;
    private String companyName;
    private String nip;
    /**
     * Setting this to false does not clear the Two fields; they keep their values until their own
     * setters change them.
     */
    private boolean otherShippingAddress;
    /**
     * The Two group mirrors the first address without email and nip, but it does have its own
     * companyNameTwo.
     */
    private String nameTwo;
    private String lastNameTwo;
    private String companyNameTwo;
    private String phoneTwo;
    private String addressTwo;
    private String postalTwo;
    private String cityTwo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostal() {
        return postal;
    }

    public void setPostal(String postal) {
        this.postal = postal;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * The is prefix makes bean-style tools see a property named company; the same holds for
     * otherShippingAddress.
     */
    public boolean isCompany() {
        return company;
    }

    public void setCompany(boolean company) {
        this.company = company;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getNip() {
        return nip;
    }

    public void setNip(String nip) {
        this.nip = nip;
    }

    public boolean isOtherShippingAddress() {
        return otherShippingAddress;
    }

    public void setOtherShippingAddress(boolean otherShippingAddress) {
        this.otherShippingAddress = otherShippingAddress;
    }

    public String getNameTwo() {
        return nameTwo;
    }

    public void setNameTwo(String nameTwo) {
        this.nameTwo = nameTwo;
    }

    public String getLastNameTwo() {
        return lastNameTwo;
    }

    public void setLastNameTwo(String lastNameTwo) {
        this.lastNameTwo = lastNameTwo;
    }

    public String getCompanyNameTwo() {
        return companyNameTwo;
    }

    public void setCompanyNameTwo(String companyNameTwo) {
        this.companyNameTwo = companyNameTwo;
    }

    public String getPhoneTwo() {
        return phoneTwo;
    }

    public void setPhoneTwo(String phoneTwo) {
        this.phoneTwo = phoneTwo;
    }

    public String getAddressTwo() {
        return addressTwo;
    }

    public void setAddressTwo(String addressTwo) {
        this.addressTwo = addressTwo;
    }

    public String getPostalTwo() {
        return postalTwo;
    }

    public void setPostalTwo(String postalTwo) {
        this.postalTwo = postalTwo;
    }

    public String getCityTwo() {
        return cityTwo;
    }

    public void setCityTwo(String cityTwo) {
        this.cityTwo = cityTwo;
    }
}
