/*
 * City list reply: Gson fills data.citys from the nested data object, alongside Response's fields.
 */
package com.lorvato.ss.net.response;

import com.lorvato.ss.vo.Citys;

import java.util.ArrayList;

public class CitysResponse extends Response {
    public Data data;

    public class Data{
        public ArrayList<Citys> citys;

    }
}
