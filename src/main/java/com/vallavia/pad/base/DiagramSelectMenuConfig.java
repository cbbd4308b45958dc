/*
 * Builds a new list of the diagram categories for a selection menu, each a DiagramMessage with a
 * numeric type and a Chinese display name. Menu order follows the add calls, not the type values.
 */
package com.vallavia.pad.base;

import com.vallavia.pad.bean.DiagramMessage;

import java.util.ArrayList;
import java.util.List;

public class DiagramSelectMenuConfig {
    public static List<DiagramMessage> getMenuList() {
        List<DiagramMessage> list = new ArrayList<DiagramMessage>();
        DiagramMessage messageKSL = new DiagramMessage();
        messageKSL.setType(1);
        messageKSL.setTypeName("快速路简图");

        DiagramMessage messageQS = new DiagramMessage();
        messageQS.setType(2);
        messageQS.setTypeName("地面路简图");

        DiagramMessage messageGSL = new DiagramMessage();
        messageGSL.setType(3);
        messageGSL.setTypeName("高速路简图");

        DiagramMessage messageCJGS = new DiagramMessage();
        messageCJGS.setType(4);
        messageCJGS.setTypeName("城际高速路简图");

        DiagramMessage messageDJ = new DiagramMessage();
        messageDJ.setType(5);
        messageDJ.setTypeName("度假区道路简图");

        DiagramMessage messageGS = new DiagramMessage();
        messageGS.setType(6);
        messageGS.setTypeName("高速列表");

        DiagramMessage messageChina = new DiagramMessage();
        // Type jumps from 6 to 9, so this entry sits at list index 6 with type 9; code that maps a
        // type to a list position must not assume consecutive types.
        messageChina.setType(9);
        messageChina.setTypeName("国展中心道路");


        list.add(messageKSL);
        list.add(messageQS);
        list.add(messageGSL);
        list.add(messageCJGS);
        list.add(messageDJ);
        list.add(messageGS);
        list.add(messageChina);
        // Every call creates new objects, so callers may modify the returned list freely.
        return list;
    }
}
