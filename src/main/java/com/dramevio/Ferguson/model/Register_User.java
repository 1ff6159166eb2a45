/*
 * Holder for the sign-up values, with one getter and setter per field and no checks. It does not
 * compare the two passwords, test the email or require any field, so a value never set stays null.
 */
package com.dramevio.Ferguson.model;

/**
 * Values of the sign-up form, sent by NetRequest.register.
 */
public class Register_User {

    private String username;
    private String password;
    /**
     * The repeated password; nothing here ensures it equals password.
     */
    private String password2;
    private String email;
    /**
     * The security question and its answer are stored exactly as given, without trimming.
     */
    private String question;
    private String answer;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword2() {
        return password2;
    }

    public void setPassword2(String password2) {
        this.password2 = password2;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
