/*
 * Flat user record that combines account fields such as api_token and role with personal, contact
 * and school details. It also holds system fields such as system_number, system_serial_1 and
 * system_serial_2. It has no nested objects, and StoreSerial wraps it together with a message.
 */
package bralelix.com.puzzleino.model;

public class Data {

    public int id;
    public int role;
    public String api_token;
    public int thumbnail;
    public String thumbnail_url;
    public String name;
    public String code;
    public int type;
    public String mobile;
    public String description;
    public String created_at;
    public String updated_at;
    public String username;
    public String first_name;
    public String last_name;
    public String nickname;
    public String birthday;
    public String work_phone;
    public String address;
    public String phone;
    public String father;
    public int sex;
    public String city;
    public String year;
    public String school;
    public String field;
    public int sms;
    /**
     * Unlike every other text field here, password is declared as an array of strings.
     */
    public String[] password;
    public String title;
    public int sort;
    public int active;
    public int delete;
    public String nc;
    public int remote;
    public int offline;
    public String system_number;
    public String system_serial_1;
    public String system_serial_2;
    public String date_of_birth;
    public String introducer;
    public String postal_code;
}
