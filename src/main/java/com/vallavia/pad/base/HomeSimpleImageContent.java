/*
 * Builds a new list of six fixed Diagram entries for the home screen's simple images. Each is
 * filled field by field with a code, display name, direction text, empty highway mark, type 1 and
 * a type name. Ids run 1 to 6 in list order, so an entry's id equals its zero-based position plus
 * one.
 */
package com.vallavia.pad.base;

import com.vallavia.pad.bean.Diagram;

import java.util.ArrayList;
import java.util.List;

public class HomeSimpleImageContent {
    public static List<Diagram> getHomeSimpleImgList(){
        List<Diagram> diagrams = new ArrayList<Diagram>();
        Diagram d1 = new Diagram();
        d1.code = "102_0250_L";
        d1.name = "城市快速路";
        d1.direction = "快速路";
        // Set to an empty string rather than left null, so readers can use it without a null
        // check.
        d1.highwaymark = "";
        // All six entries share type 1 although their type names differ, so type alone cannot tell
        // them apart; code or id must be used.
        d1.type = 1;
        d1.typeName = "快速路";
        d1.id = 1;
        diagrams.add(d1);

        Diagram d2 = new Diagram();
        d2.code = "101_0250_L";
        d2.name = "上海高速公路";
        d2.direction = "上海高速公路";
        d2.highwaymark = "";
        d2.type = 1;
        d2.typeName = "上海高速公路";
        d2.id = 2;
        diagrams.add(d2);

        Diagram d3 = new Diagram();
        d3.code = "100_1001_L";
        d3.name = "长三角城际高速";
        d3.direction = "长三角城际高速公路";
        d3.highwaymark = "";
        d3.type = 1;
        d3.typeName = "长三角城际高速公路";
        d3.id = 3;
        diagrams.add(d3);

        Diagram d4 = new Diagram();
        d4.code = "204_0102_L";
        d4.name = "国际旅游度假区";
        d4.direction = "国际旅游度假区";
        d4.highwaymark = "";
        d4.type = 1;
        d4.typeName = "国际旅游度假区";
        d4.id = 4;
        diagrams.add(d4);

        Diagram d5 = new Diagram();
        d5.code = "204_0104_L";
        d5.name = "国展中心周边道路";
        d5.direction = "国展中心周边道路";
        d5.highwaymark = "";
        d5.type = 1;
        d5.typeName = "国展中心周边道路";
        d5.id = 5;
        diagrams.add(d5);

        Diagram d6 = new Diagram();
        d6.code = "204_0108_L";
        d6.name = "国展中心地面道路";
        d6.direction = "国展中心地面道路";
        d6.highwaymark = "";
        d6.type = 1;
        d6.typeName = "国展中心地面道路";
        d6.id = 6;
        diagrams.add(d6);
        // Objects are created afresh on each call, so changing a returned entry does not affect
        // later calls.
        return diagrams;
    }
}
