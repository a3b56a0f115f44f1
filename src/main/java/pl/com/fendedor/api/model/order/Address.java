/*
 * Holds one address, whether filled in through the setters before an order is sent or read back
 * with an order. Every field has a setter, but companyName and nip have no getter, so they can be
 * written here and are read back only by reflection-based serialization.
 */
package pl.com.fendedor.api.model.order;

/**
 * A billing or shipping address; code is the postal code, companyName and nip are optional.
 */
public class Address {

    private String name;
    private String surname;
    private String street;
    private String city;
    private String code;
    private String phone;
    private String companyName;
    private String nip;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * If this is never called, the field stays null, as does nip.
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setNip(String nip) {
        this.nip = nip;
    }
}
