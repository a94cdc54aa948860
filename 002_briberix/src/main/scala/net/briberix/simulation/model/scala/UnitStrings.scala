/*
 * Unit identifiers for simulation variables: each constant is a vocabulary URI string naming one
 * measurement unit, passed as the unit argument when a SimVar is declared, so components refer to
 * units by short names instead of repeating the full identifier.
 */
package net.briberix.simulation.model.scala

object UnitStrings {
  /**
   * Names abbreviate the unit, with underscores read as per: g_m2_d is grams per square metre per
   * day, m2_m2 is square metres per square metre, and degd is degree Celsius days.
   */
  final val cm           = "http://www.wurvoc.org/vocabularies/om-1.8/centimetre"
  final val day          = "http://www.wurvoc.org/vocabularies/om-1.8/day"
  final val deg          = "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius"
  final val degd         = "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius_day"
  final val g_m2         = "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre"
  final val g_m2_d       = "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day"
  final val g_MJ         = "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_megajoule"
  final val hpa          = "http://www.wurvoc.org/vocabularies/om-1.8/hectopascal"
  final val kg_kg        = "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram"
  final val m            = "http://www.wurvoc.org/vocabularies/om-1.8/metre"
  final val m_s          = "http://www.wurvoc.org/vocabularies/om-1.8/metre_per_second-time"
  final val m2_g         = "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_gram"
  final val m2_m2        = "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre"
  final val m2_m2_d      = "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day"
  final val min          = "http://www.wurvoc.org/vocabularies/om-1.8/minute"
  final val MJ_m2_d      = "http://www.wurvoc.org/vocabularies/om-1.8/megajoule_per_square_metre_day"
  final val mm           = "http://www.wurvoc.org/vocabularies/om-1.8/millimetre"
  final val mm_d         = "http://www.wurvoc.org/vocabularies/om-1.8/millimetre_per_day"
  final val per_day      = "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day"
  final val per_m2       = "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_square_metre"
  final val ppm          = "http://www.wurvoc.org/vocabularies/om-1.8/parts_per_million"
  /**
   * The unit that the two-argument SimVar factory gives every Boolean variable.
   */
  final val unitless     = "http://www.wurvoc.org/vocabularies/om-1.8/one"
  final val year         = "http://www.wurvoc.org/vocabularies/om-1.8/year"

}
