/*
 * Part of the stand-in bank service (see BankService): the contract of its areas.
 */
package stubs.bank;

/**
 * One area of the service: it keeps its own state, read from its own seed file under
 * stubs/service/resources/bank/, and answers its own operations. BankService.areas() lists the
 * areas; each registers its operations by the Updater's URI slot.
 */
public interface Operations {

	/**
	 * Reads the area's seed data and registers its operations with service.on(slot, operation).
	 */
	void register(BankService service);
}
