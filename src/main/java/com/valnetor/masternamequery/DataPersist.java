/*
 * Holds one username and one password for the whole process, reached through getInstance. Both
 * start empty and are read and set through overloaded methods that share each field's name.
 */
package com.valnetor.masternamequery;

public class DataPersist {
    private static DataPersist instance = new DataPersist(); // thread safe singleton

    public static DataPersist getInstance() {
        return instance;
    }
    
    private String username = "";
    private String password = "";        

    // getter and setter methods
    public void username(String username) { this.username = username; }
    public String username() { return username; }         

    public void password(String password) { this.password = password; }
    public String password() { return password; }   
}
