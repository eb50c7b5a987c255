/*
 * A server answer whose only content is the list of MenuConfigB menu entries.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.MenuConfigB;

import java.util.List;

public class MenuConfigP extends BaseProtocol {
    private List<MenuConfigB> menu_config;

    public List<MenuConfigB> getMenu_config() {
        return menu_config;
    }
}
