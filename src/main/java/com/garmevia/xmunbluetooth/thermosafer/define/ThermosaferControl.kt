package com.garmevia.xmunbluetooth.thermosafer.define

import com.garmevia.xmunbluetooth.define.DevicesControl

object ThermosaferControl :  DevicesControl(
        "Thermosafer",
        pattern@{name,byte ->
            if(!name.matches(Regex("Thermosafer.*?")))
                return@pattern false

            /**
             * Accepts marker bytes 0x02,0x15 starting at any offset from 4 to 7. The size check
             * keeps byte[i+3] in range.
             */
            for(i in 2..5){
                if(i+3 < byte.size && byte[i+2] == 0x02.toByte() && byte[i+3] == 0x15.toByte())
                    return@pattern true
            }
            /**
             * Alternative layout: a fixed four-byte signature at offsets 7..10.
             */
            if(byte.size > 10 && byte[7] == 0x17.toByte() && byte[8] == 0xFF.toByte() && byte[9] == 0x0E.toByte() && byte[10] == 0xBC.toByte()){
                return@pattern true
            }
            return@pattern false
        } ,
        version@{type-> when(type){
            "Thermosafer" -> return@version Thermosafer.VERSION.__0
        } ;
        try {
            // Uses the second space-separated word. "Thermosafer 3100" gives _3XXX. A non-numeric
            // word, or a number from 300 to 2999, gives _6XXXX. The bare "Thermosafer" gives __0 above;
            // any other name with no second word throws and falls back to _3XXX.
            when(type.split(Regex(" ")).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toIntOrNull()) {
                null -> Thermosafer.VERSION._6XXXX
                in Int.MIN_VALUE..299 -> Thermosafer.VERSION._XXX
                in 3000..3999 -> Thermosafer.VERSION._3XXX
                in 4000..4999 -> Thermosafer.VERSION._4XXX
                in 5000..5999 -> Thermosafer.VERSION._5XXX
                else -> Thermosafer.VERSION._6XXXX
            }
        } catch (e: Exception) {
            println("invalid Thermosafer " + type)
            Thermosafer.VERSION._3XXX
        }
        })
