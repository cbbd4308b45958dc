/*
 * Read-only payload with two Exponent lists, exponents and history; the private fields have
 * getters but no setters, so this class never assigns them.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.Exponent;

import java.util.List;

public class ResponseExponentList{
    private List<Exponent>  exponents;
    private List<Exponent>  history;

    public List<Exponent> getHistory() {
        return history;
    }

    public List<Exponent> getExponents() {
        return exponents;
    }
}
