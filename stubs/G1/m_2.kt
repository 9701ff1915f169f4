// Stand-in for the replay integration's flag of whether the scope carries no replay id.
package G1

class m_2 {
    var f = false
}
