/*
 * Holds one user's profile: the four primary-constructor values plus optional account fields,
 * which each secondary constructor fills after passing the four shared values to the primary
 * constructor.
 */
package chois.xpointer.core.dto

/**
 * Only name, age, sex and photopath take part in the generated equals, hashCode, copy and
 * toString, so two users that differ only in index, uid or server compare equal.
 */
data class UserDTO(var name: String , var age: String , var sex: Int , var photopath: String)
{
    /**
     * Stays -1 when the nine-argument constructor is used, since that constructor takes no index.
     */
    var index  = -1
    var cms : Int = 0
    var uid  : String? = null
    var pwd  : String? = null
    var email  : String? = null
    var server = -1

    constructor(index : Int,name: String, age: String, sex: Int, photopath: String ,cms : Int):this(name , age , sex , photopath)
    {
        this.index = index
        this.cms  = cms
    }

    constructor(name: String , age: String , sex: Int , photopath: String , cms : Int , uid : String , pwd : String , email : String , server : Int ) : this(name , age , sex , photopath)
    {
        this.cms  = cms
        this.uid  = uid
        this.pwd  = pwd
        this.email  = email
        this.server = server
    }

    constructor(index: Int, name: String , age: String , sex: Int , photopath: String , cms : Int , uid  : String , pwd  : String , email  : String , server : Int ) : this(name , age , sex , photopath)
    {
        this.cms = cms
        this.index = index
        this.uid  = uid
        this.pwd  = pwd
        this.email  = email
        this.server = server
    }
}
