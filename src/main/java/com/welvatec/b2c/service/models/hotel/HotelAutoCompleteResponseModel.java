/*
 * Holds a list of HotelAutoCompleteModel entries, and nests Response, which places that holder
 * under result beside the inherited error and secure check fields.
 */
package com.welvatec.b2c.service.models.hotel;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.io.Serializable;
import java.util.List;

public class HotelAutoCompleteResponseModel implements Serializable {
    public static final long serialVersionUID = 6060343276581654527L;

    public List<HotelAutoCompleteModel> autocompleteList;

    public List<HotelAutoCompleteModel> getAutocompleteList() {
        return autocompleteList;
    }

    public void setAutocompleteList(List<HotelAutoCompleteModel> autocompleteList) {
        this.autocompleteList = autocompleteList;
    }

    /**
     * Wrapper shape for a reply: result is null until set, and callers read error and secureCheck
     * from the inherited fields to see what else came back.
     */
    public static class Response extends ResultExtendsModel {
        public HotelAutoCompleteResponseModel result;

        public HotelAutoCompleteResponseModel getResult() {
            return result;
        }

        public void setResult(HotelAutoCompleteResponseModel result) {
            this.result = result;
        }
    }
}
