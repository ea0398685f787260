package com.zenderia.app.bidrush.model;

/**
 * Body type of API.createUser (POST users). No caller builds one, so it declares no fields.
 */
public class CreateUserBody {

    /**
     * No args constructor for use in serialization
     */
    public CreateUserBody() {
    }
}
