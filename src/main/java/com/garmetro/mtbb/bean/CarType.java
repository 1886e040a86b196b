package com.garmetro.mtbb.bean;

import java.io.Serializable;

public enum CarType implements  Serializable{

    MOTOR_D("mtc_d",1,"三轮摩托"),
    MOTOR_E("mtc_e",2,"二轮摩托"),
    MOTOR_F("mtc_f",3,"轻便摩托"),
    MOTOR("mtc",4,"摩托车");




    /**
     * This field is separate from Enum.name(): MOTOR.name is "mtc", while MOTOR.name() is "MOTOR".
     */
    public String name;
    public int index;
    public String chineseName;

    CarType(String name, int index, String chineseName) {
        this.name = name;
        this.index = index;
        this.chineseName = chineseName;
    }


    /**
     * index starts at 1, unlike ordinal(). For example, MOTOR_D gives "1_mtc_d_三轮摩托".
     */
    @Override
    public String toString() {
        return index+"_"+name+"_"+chineseName;
    }
}
