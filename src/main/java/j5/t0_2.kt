package j5

/** The arguments of a share: [h] holds its status, [i] reports its failures. */
class t0_2(@JvmField val h: a1.MergedFlow, @JvmField val i: x4.k_2)
