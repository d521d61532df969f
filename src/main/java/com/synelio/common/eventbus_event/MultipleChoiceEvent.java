/*
 * Carries a list of CategoryBean.EmptyIdentifierBean items, an index and an optional status
 * string, all set through the constructors and read through getters.
 */
package com.synelio.common.eventbus_event;

import com.synelio.common.bean.CategoryBean;

import java.util.List;

public class MultipleChoiceEvent {
    private List<CategoryBean.EmptyIdentifierBean> identifierBeen;
    private int index;
    private String status;

    /**
     * Status is left null with this constructor, so readers of getStatus must allow for it.
     */
    public MultipleChoiceEvent(List<CategoryBean.EmptyIdentifierBean> identifierBeen, int index) {
        // The list reference is kept as passed, not copied, so later changes by the sender show
        // through getIdentifierBeen.
        this.identifierBeen = identifierBeen;
        this.index = index;
    }

    public MultipleChoiceEvent(List<CategoryBean.EmptyIdentifierBean> identifierBeen, int index, String status) {
        // Chaining to the two-argument constructor keeps the list and index assignment in one
        // place.
        this(identifierBeen, index);
        this.status = status;
    }

    public List<CategoryBean.EmptyIdentifierBean> getIdentifierBeen() {
        return identifierBeen;
    }

    public int getIndex() {
        return index;
    }

    public String getStatus() {
        return status;
    }
}
