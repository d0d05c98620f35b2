<%-- Placeholder page of the stand-in for it.eng.java.jdt.spago.core: CreationTree copies resources/ into the J2EE root. --%>
